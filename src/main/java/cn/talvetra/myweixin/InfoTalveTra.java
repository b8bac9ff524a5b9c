/*
 * Shows the personal info screen; both back handlers only finish it, and head_xiaohei stacks
 * InfoTalveTraHead on top, so closing that screen returns here.
 */
package cn.talvetra.myweixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tds.andliumang.R;

//个人信息页面
public class InfoTalveTra extends Activity{
    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_talvetra);

    }
        public void btn_back(View v) {
            finish();
        }
        public void btn_back_send(View v) {
            finish();
        }

        /**
         * Opens InfoTalveTraHead, which closes on any touch.
         */
        public void head_xiaohei(View v) {
        // An explicit Intent names the target class directly, so no intent filter is needed to
        // reach it.
        Intent intent = new Intent();
        intent.setClass(InfoTalveTra.this,InfoTalveTraHead.class);
        startActivity(intent);
    }


}
