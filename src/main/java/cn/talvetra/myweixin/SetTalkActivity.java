/*
 * Edits one chat entry of UserDate.wxlist, the one at UserDate.position: its name, picture path,
 * message text, time and unread count. onCreate fills the fields from the in-memory entry.
 * change() writes the edited values back both to that entry and, through TalkDao, to storage.
 * Picking a picture runs getImage, then onActivityResult, then showImg, which only updates the
 * path field and its label. The new picture is saved only when change() runs afterwards. The
 * "oktalk" shared string marks which entry name counts as the user's own nickname.
 */
package cn.talvetra.myweixin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvetra.myweixin.data.SharedData;
import cn.talvetra.myweixin.data.TalkDao;
import cn.talvetra.myweixin.tool.RealPathFromUriUtils;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

import java.util.Arrays;

public class SetTalkActivity extends BaseActivity {
    private TextView textview;
    private CheckBox checkchar;
    private EditText titleText,conText,timeText,numText,wxhaoText;
    /**
     * Request code that ties the picker result in onActivityResult back to getImage.
     */
    public static final int REQUEST_PICK_IMAGE = 11101;
    /**
     * The order matters: onRequestPermissionsResult reads the write result at index 0 and the read
     * result at index 1.
     */
    String[] mPermissionList = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


    protected int getLayoutId() {
        return R.layout.settalk;
    }
    /**
     * Picture path shared by onCreate, showImg and change(). It is kept in a field because the
     * picker result arrives in a later callback.
     */
    private String path="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textview=findViewById(R.id.picpath);
        titleText=findViewById(R.id.name);
        conText=findViewById(R.id.info);
        timeText=findViewById(R.id.time);
        numText=findViewById(R.id.numinfo);
        checkchar=findViewById(R.id.checkchar);
        wxhaoText=findViewById(R.id.wxhao);
        String getname= SharedData.GetString(SetTalkActivity.this,"oktalk");
        Button reb=findViewById(R.id.reback);
        reb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Log.i("myinfo","UserDate.position="+UserDate.position);
        String name=UserDate.wxlist.get(UserDate.position).getPyname();
        // The checkbox starts checked only when the stored "oktalk" value equals this entry's
        // current name.
        if(getname.equals(name)){
            checkchar.setChecked(true);
        }
        path=UserDate.wxlist.get(UserDate.position).getPicpath();
        String info=UserDate.wxlist.get(UserDate.position).getMesinfo();
        String time=UserDate.wxlist.get(UserDate.position).getTime();
        int numinfo=UserDate.wxlist.get(UserDate.position).getInfonum();
        textview.setText(path);
        titleText.setText(name);
        conText.setText(info);
        timeText.setText(time);
        numText.setText(numinfo+"");
    }
    public void change(View v){
        String name=titleText.getText().toString();
        String pic=path;
        String info=conText.getText().toString();
        String time=timeText.getText().toString();
        // An empty or non-numeric count falls back to 0. For example, "12a" throws inside valueOf,
        // the exception is swallowed, and num stays 0.
        int num=0;
        if(!numText.getText().toString().equals("")) {
            try{
                num = Integer.valueOf(numText.getText().toString());
            }catch (Exception e){}
        }
        //保存自己的昵称
        if(checkchar.isChecked()){
            // Hands the new name to SharedData together with "oktalk", the same string onCreate
            // reads to decide the checkbox state.
            SharedData.SaveString(SetTalkActivity.this,name,"oktalk");
        }
        String oktext="";
        if(!wxhaoText.getText().toString().equals("")){

            oktext=wxhaoText.getText().toString();
        }
        // The old name is passed last to TalkDao.update, so it has to be read before setPyname
        // overwrites it.
        String pyname=UserDate.wxlist.get(UserDate.position).getPyname();
        UserDate.wxlist.get(UserDate.position).setPyname(name);
        UserDate.wxlist.get(UserDate.position).setPicpath(pic);
        UserDate.wxlist.get(UserDate.position).setMesinfo(info);
        UserDate.wxlist.get(UserDate.position).setTime(time);
        UserDate.wxlist.get(UserDate.position).setInfonum(num);
        TalkDao.getInstance(SetTalkActivity.this).update(name,pic,info,time,num,pyname);

        Toast.makeText(SetTalkActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled here. Any other result is left to the superclass.
        if (requestCode != 100) {
            return;
        }
        boolean isExternalWrite = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        boolean isExternalRead = grantResults[1] == PackageManager.PERMISSION_GRANTED;
        Log.e("MainActivity", Arrays.toString(grantResults));
        if (grantResults.length > 0 && isExternalRead && isExternalWrite) {
            getImage();
        } else {
            Toast.makeText(SetTalkActivity.this, "请设置必要权限", Toast.LENGTH_SHORT).show();
        }
    }
    private void getImage() {
        // Below KitKat, ACTION_GET_CONTENT is used. From KitKat on, ACTION_OPEN_DOCUMENT with
        // CATEGORY_OPENABLE limits the picker to documents whose content can be opened as a
        // stream.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks fail the RESULT_OK check and change nothing.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_PICK_IMAGE:
                    if(null != data){
                        // This local path shadows the field. The field only changes inside
                        // showImg.
                        String path = RealPathFromUriUtils.getRealPathFromUri(SetTalkActivity.this, data.getData());
                        Log.e("myinfo",path);
                        showImg(path);
                    }else{
                        Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
    public void openCamera(View v) {
        getImage();
    }
    /**
     * Updates only the field and its label. Storage and UserDate stay unchanged until change() is
     * called.
     */
    public void showImg(String path) {
        this.path=path;
        textview.setText(path);

    }

    public void onqunliao(View view) {
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
