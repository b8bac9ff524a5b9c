/*
 * Edits an opening line and a closing line, stored under "start" and "end" in the "gzh"
 * preferences. Each field is filled from its stored value, or from ChatActivity.talkbean when the
 * stored value is empty. sure saves both fields, and clickall only clears the fields on screen.
 */
package cn.talvetra.myweixin.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.legacy.v4.R;

import cn.talvetra.myweixin.ChatActivity;
import cn.talvetra.myweixin.utils.BaseActivity;

public class SetGzhChatActivity extends BaseActivity {
    private EditText start;
    private EditText end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        start = (EditText) findViewById(R.id.start);
        end = (EditText) findViewById(R.id.end);
        SharedPreferences sharedPreferences = getSharedPreferences("gzh", MODE_PRIVATE);
        String tmp = "";
        // An empty stored string counts as unset. Saving empty fields therefore brings the
        // talkbean text back the next time this screen opens.
        tmp = sharedPreferences.getString("start", "");
        if (tmp.length() > 0) {
            start.setText(tmp);
        } else {
            if (ChatActivity.talkbean != null) {
                start.setText(ChatActivity.talkbean.starttalk);
            }
        }
        tmp = sharedPreferences.getString("end", "");
        if (tmp.length() > 0) {
            end.setText(tmp);
        } else {
            if (ChatActivity.talkbean != null) {
                end.setText(ChatActivity.talkbean.endtalk);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return com.tds.andliumang.R.layout.setgzhchat;
    }

    public void back(View view) {
        finish();
    }

    /**
     * Writes both keys together, empty ones included, with commit, which writes synchronously on
     * the UI thread.
     */
    public void sure(View view) {
        SharedPreferences sharedPreferences = getSharedPreferences("gzh", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("start", start.getText().toString());
        edit.putString("end", end.getText().toString());
        edit.commit();
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the fields on screen only. The stored values stay until sure is tapped.
     */
    public void clickall(View view) {
        start.setText("");
        end.setText("");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
