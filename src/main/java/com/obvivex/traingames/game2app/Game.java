/*
 * Lists the games on offer, each constant pairing a display name with a string id, a resource
 * version (110 for every entry), a resource bundle name, a GameName in letters and a gameOrg
 * value, some of them null or empty. Each constant also carries public mutable fields that start
 * at defaults (status 0, percent 0, auto-start true, no server settings). Since enum constants are
 * singletons, a change to these fields is seen everywhere the constant is used. getGameById maps
 * an id back to its constant.
 */
package com.obvivex.traingames.game2app;

public enum Game {
	Ddoudizhu("斗地主","doudizhu",110,"res-doudizhu","Doudizhu","www.site-a.example"),
	Xiangqi("象棋","xiangqi",110,"res-xiangqi","Xiangqi","www.site-b.example"),
	Wuziqi("五子棋","wuziqi",110,"res-wuziqi","Wuziqi","www.site-b.example"),	
	Shengji("升级","shengji",110,"res-shengji","Shengji","www.site-c.example"),
	Weiqi("围棋","weiqi",110,"res-weiqi","weiqi","www.site-d.example"),
	/**
	 * Junqi and Feixingqi keep an empty GameName rather than null.
	 */
	Junqi("军旗","junqi",110,"res-junqi","","www.site-e.example"),
	Feixingqi("飞行棋","feixingqi",110,"res-feixingqi","","www.site-f.example"),
	/**
	 * Entries from here on pass null for GameName and gameOrg, so toStringServer prints "null" for
	 * the letter name. Several entries share one resource bundle, such as res-fangkuai.
	 */
	Duoniubaibianfangkuai("多牛百变方块","dragblock",110,"res-fangkuai",null,null),
	Xiaomiebaoshi("消灭宝石","cleanstar",110,"res-fangkuai",null,null),
	Luosifangkuai("罗斯方块","falltetris",110,"res-fangkuai",null,null),
	Liubianxingxiaochu("六边形消除","hexcleanr",110,"res-fangkuai",null,null),
	Liubianxingpintu("六边形拼图","hexjigsaw",110,"res-fangkuai",null,null),
	Shudu("数独","shudu",110,"res-shudu",null,null),
	Kaixindiandian("开心点点","clickme",110,"res-shudu",null,null),
	Tiaoyitiao("跳一跳","tiaoyitiao",110,"res-tiaoyitiao",null,null),
	Doushouqi("斗兽棋","doushouqi",110,"res-doushouqi",null,null),
	Lianliankan("连连看","lianliankan",110,"res-lianliankan",null,null),
	Baoliefangkuai("爆裂方块","baoliefangkuai",110,"res-baoliefangkuai",null,null),
	Piano("别踩白快","biecaibaikuai",110,"res-biecaibaikuai",null,null),
	
	;
	public String name;	
	public String id;
	public int resourcesVersion;
	public String resources;	
	public int resourcesStatus=0;
	public int gameStatue=0;
	public boolean autoStart=true;//游戏是否自动启动
	public int percent=0;
	public String GameName;
	public String gameOrg;
	Game(String name,String id,int version,String resources,String GameName, String gameOrg){
		this.name=name;
		this.id=id;
		this.resourcesVersion=version;
		this.resources=resources;
		this.GameName = GameName;
		this.gameOrg = gameOrg;
	}
	public String toString(){
		return String.format("游戏名称:%s, id=%s", name,id);
	}
	
	//服务器属性
	public String toStringServer(){
		// ip and port print as currently set; before any assignment ip shows as null and port as
		// 0.
		return String.format("游戏名称:%s, 游戏名称(字母)=%s, IP=%s, port=%d", name,GameName,ip,port);
	}
	//获取Game
	public static Game getGameById(String gameID){
		Game[] games=Game.values();
		for(Game game : games){
			// Scans the constants in declaration order and returns the first whose id matches. A
			// null or unknown gameID never matches, so the method returns null.
			if(game.id.equals(gameID))
				return game;
		}
		return null;
	}
	//服务器配置
	public String ip;	
	public short port;
	public String localUrl;
	public String localAppUrl;
	public String netUrl;
	public String netAppUrl;
}
