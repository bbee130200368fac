/*
 * Shows an update prompt whose text, version and file path come from intent extras. When the
 * prompt opens, a counter kept in shared preferences is raised by one and an analytics event is
 * logged. Confirming logs how many showings it took, resets the counter to zero, and hands the
 * local file at appUrl to an ACTION_VIEW intent with the APK MIME type. Cancel just closes and
 * keeps the count.
 */
package com.weltaria.common.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltaria.common.BaseAct;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.R;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.TypeUtil;

import java.io.File;
import java.util.Locale;

public class UpdateDialogAct extends BaseAct  implements View.OnClickListener{
	private String updateInfo = null;
	private int verCode = 0;
	private String appUrl = null;
	private int count=0;
	private final static String UMENG_EVENT="update_info";
	private final static String KEY_UPDATA_DIALOG_COUNT="update_dialog_count";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(initView()){
			// The count is stored as a string; TypeUtil.ObjectToInt turns it back into an int, and
			// "0" is the default when nothing is stored yet.
			count=TypeUtil.ObjectToInt(UserApp.getSharePrefParamValue(this,KEY_UPDATA_DIALOG_COUNT,  "0"));
			count++;
			UserApp.setSharePrefParamValue(this,KEY_UPDATA_DIALOG_COUNT,  String.valueOf(count));
			BaseActivityHelper.onEvent(this, UMENG_EVENT, "ShowDailog" );
		}
	}
	/**
	 * Reads the extras, then fills the layout and wires both buttons to this activity's onClick.
	 */
	protected boolean initView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		updateInfo = bundle.getString("updateInfo");
		// Defaults to 100 when the extra is absent.
		verCode = bundle.getInt("verCode", 100);
		appUrl = bundle.getString("appUrl");

		setContentView(R.layout.dbt_update_dialog);
		TextView tv = findViewById(R.id.umeng_update_content);
		Button btOk = findViewById(R.id.umeng_update_id_ok);
		Button btCancel = findViewById(R.id.umeng_update_id_cancel);
		// Turns each literal backslash-n pair into a real line break, so text sent as "a\\nb"
		// shows on two lines.
		updateInfo = updateInfo.replace("\\n", "\n");
		tv.setText(updateInfo);
		btOk.setOnClickListener(this);
		btCancel.setOnClickListener(this);
		// Always returns true, so onCreate's counting step runs whenever the view is set up.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (R.id.umeng_update_id_ok == v.getId()) {
            String type;
            // Example: on the third showing the event is confirm_3; on the sixth or any later one
            // it is confirm_morethen5.
            if(count<=5){
            	type=String.format(Locale.getDefault(), "confirm_%d",count);
            }else {
				type="confirm_morethen5";
			}
            BaseActivityHelper.onEvent(this, UMENG_EVENT, type);
            // Resets the counter so that the next prompt counts from one again.
            UserApp.setSharePrefParamValue(this, KEY_UPDATA_DIALOG_COUNT, "0");
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			// appUrl is used as a local file path, not a web address.
			installIntent.setDataAndType(Uri.fromFile(new File(appUrl)),
					"application/vnd.android.package-archive");
			startActivity(installIntent);
			finish();
		} else if (R.id.umeng_update_id_cancel == v.getId()) {
			finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}
}
