/*
 * Edits a friend's profile: record number, names, WeChat id, region, sex, avatar, and four
 * pictures with checkbox flags. On creation the form shows the shared FrientInfoActivity.bean,
 * loading it at UserDate.position - 3 if it is missing, and fills the selection lists from it.
 * Picture and avatar changes go through MultiImageSelectorActivity and come back in
 * onActivityResult, which replaces mSelectPath or mSelectHeadPath. sure builds a new
 * FrientInfoBean from the fields and lists and stores it in the shared static field.
 */
package cn.talvetra.myweixin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.talvetra.myweixin.activity.bean.FrientInfoBean;
import cn.talvetra.myweixin.chooseimage.MultiImageSelectorActivity;
import cn.talvetra.myweixin.tool.RoundRectImageView;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 朋友信息设置界面
 */
public class FrientInfoShezhiActivity extends BaseActivity {
    /**
     * Text fields read by sure. num is prefilled with UserDate.position - 3, so a position of 6
     * gives 3; the other fields start empty.
     */
    private EditText num,name,name2,weixinhao,add,sex;
    private RoundRectImageView head;
    /**
     * Checkbox states go to the bean as mSelectCheck, one per picture slot.
     */
    private CheckBox[] pic=new CheckBox[4];
    private ImageView[] picpath=new ImageView[4];
    /**
     * Request codes that tell onActivityResult which picker returned.
     */
    private final int REQUEST_IMAGE = 2;
    private final int REQUEST_IMAGE_ONE = 1;
    /**
     * Picture paths, one per slot; "" marks a cleared slot.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Holds the avatar path in its first entry.
     */
    private ArrayList<String> mSelectHeadPath;
    private ArrayList<Boolean> mSelectCheck;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        num= (EditText) findViewById(R.id.num);
        num.setText(""+(UserDate.position-3));
        name= (EditText) findViewById(R.id.name);
        name2= (EditText) findViewById(R.id.name2);
        weixinhao= (EditText) findViewById(R.id.weixinhao);
        add= (EditText) findViewById(androidx.appcompat.R.id.add);
        sex= (EditText) findViewById(R.id.sex);
        head= (RoundRectImageView) findViewById(R.id.head);
        pic[0]= (CheckBox) findViewById(R.id.pic1);
        pic[1]= (CheckBox) findViewById(R.id.pic2);
        pic[2]= (CheckBox) findViewById(R.id.pic3);
        pic[3]= (CheckBox) findViewById(R.id.pic4);
        picpath[0]= (ImageView) findViewById(R.id.picpath1);
        picpath[1]= (ImageView) findViewById(R.id.picpath2);
        picpath[2]= (ImageView) findViewById(R.id.picpath3);
        picpath[3]= (ImageView) findViewById(R.id.picpath4);

        for (int i=0;i<4;i++) {
            final int index=i;
            // Tapping a slot clears that picture in the shared bean and in mSelectPath. The entry
            // is set to "" rather than removed, so later pictures keep their slots.
            picpath[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picpath[index].setImageResource(R.drawable.notchoose);
                    FrientInfoActivity.bean.picpath[index]=null;
                    if(mSelectPath!=null&&mSelectPath.size()>index)mSelectPath.set(index,"");
                }
            });
        }
        init();
    }

    /**
     * Reuses the shared bean if it already exists, or else loads one at UserDate.position - 3. It
     * then shows the bean's avatar and pictures and copies its avatar path and four picture paths
     * into the selection lists, so pictures left unchanged survive a sure.
     */
    private void init(){
        if(FrientInfoActivity.bean==null){
            FrientInfoActivity.bean=new FrientInfoBean();
            FrientInfoActivity.bean.readdate(this,UserDate.position-3);
        };
        if(FrientInfoActivity.bean!=null){
            setImageView(head,FrientInfoActivity.bean.headpath);
            for (int i=0;i<4;i++)
                setImageView(picpath[i],FrientInfoActivity.bean.picpath[i]);
        };
        if(mSelectHeadPath==null||mSelectHeadPath.size()<1)
        if(FrientInfoActivity.bean!=null){
            mSelectHeadPath=new ArrayList<>();
            mSelectHeadPath.add(FrientInfoActivity.bean.headpath);
        }
        // mSelectPath is filled whenever it is still null at this point.
        if(mSelectPath==null||mSelectHeadPath.size()<1)
        if(FrientInfoActivity.bean!=null){
            mSelectPath=new ArrayList<>();
            for (int i=0;i<4;i++)
                mSelectPath.add(FrientInfoActivity.bean.picpath[i]);
        }
    }

    /**
     * A null or empty path leaves the view untouched. A path containing pyqtu is opened from
     * assets, and any other path is decoded as a file.
     */
    private void setImageView(ImageView iv, String path) {
        if(iv==null)return;
        try {
            if (path!=null&&!path.equals("")) {
                iv.setVisibility(View.VISIBLE);
                if (path!=null&&path.contains("pyqtu")) {
                    InputStream in = getAssets().open(path);
                    Drawable drawable = Drawable.createFromStream(in, null);
                    in.close();
                    iv.setImageDrawable(drawable);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    iv.setImageBitmap((bitmap));
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void back(View v){
        finish();
    }

    /**
     * Resets all four slots to the placeholder and empties mSelectPath before opening the picker.
     * If the picker is then cancelled, the list stays empty and sure saves four empty slots.
     */
    public void chooseimage(View v){
        for (int i=0;i<4;i++) {
            picpath[i].setImageResource(R.drawable.notchoose);
            mSelectPath.clear();
        }
        choose();
    }
    /**
     * Single-pick mode for the avatar, preselecting the current avatar path when there is one.
     */
    public void chooseone(View v){
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        // 设置最大选择图片数目
        intent.putExtra("max_select_count", 1);
        // 单选模式
        intent.putExtra("select_count_mode", 0);
        // 默认选择
        if(mSelectHeadPath!=null&&mSelectHeadPath.size()>0) {
            intent.putExtra("default_list", mSelectHeadPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE_ONE);
    }
    /**
     * Multi-pick of up to four pictures, with the camera option and no preselection, since
     * chooseimage has just cleared the list.
     */
    private void choose() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 设置最大选择图片数目
        intent.putExtra("max_select_count", 4);
        // 多选模式
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result i goes into slot i, so the list must hold at most four paths. Paths containing
        // avator are read from assets and others are decoded as files; an IOException leaves that
        // slot as it was.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath != null && mSelectPath.size() > 0) {
                for (int i = 0; i < mSelectPath.size(); i++) {
                    try {
                        if (mSelectPath.get(i) != null && (mSelectPath.get(i).contains("avator"))) {
                            InputStream in = getAssets().open(mSelectPath.get(i));
                            Drawable drawable = Drawable.createFromStream(in, null);
                            in.close();
                            picpath[i].setImageDrawable(drawable);
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(mSelectPath.get(i));
                            picpath[i].setImageBitmap((bitmap));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Only the first returned path is used for the avatar.
        if (requestCode == REQUEST_IMAGE_ONE && resultCode == RESULT_OK) {
            mSelectHeadPath = data.getStringArrayListExtra("select_result");
            if (mSelectHeadPath != null && mSelectHeadPath.size() > 0) {
                    try {
                        if (mSelectHeadPath.get(0) != null && (mSelectHeadPath.get(0).contains("avator"))) {
                            InputStream in = getAssets().open(mSelectHeadPath.get(0));
                            Drawable drawable = Drawable.createFromStream(in, null);
                            in.close();
                            head.setImageDrawable(drawable);
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(mSelectHeadPath.get(0));
                            head.setImageBitmap((bitmap));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * Saves the form. A record number that does not parse as an int, such as an empty field or
     * abc, becomes 1. An empty name or WeChat id keeps the bean's current value, while nickname,
     * region and sex are taken as typed, even when empty.
     */
    public void sure(View v){
        int num_=1;
        try {
            num_=Integer.valueOf(num.getText().toString());
        } catch (Exception e) {
            num_=1;
        }
        String name_=name.getText().toString();
        String name2_=name2.getText().toString();
        String weixinhao_=weixinhao.getText().toString();
        String add_= add.getText().toString();
        String sex_=sex.getText().toString();
       if(name_.equals("")){
           name_=FrientInfoActivity.bean.name;
       }
        if(weixinhao_.equals("")){
            weixinhao_=FrientInfoActivity.bean.weixinhao;
        }

        // One flag per slot from the four checkboxes, in slot order.
        mSelectCheck=new ArrayList<>();
        for (int i=0;i<4;i++){
            mSelectCheck.add(pic[i].isChecked());
        }
       // Slots past the picked pictures are saved empty, so what was saved there before stays gone.
       while(mSelectPath!=null&&mSelectPath.size()<4)mSelectPath.add("");
       // The new bean replaces the shared one that FrientInfoActivity uses; the screen stays open
       // after the toast.
       FrientInfoActivity.bean=new FrientInfoBean(this,num_,mSelectHeadPath,name_,name2_,weixinhao_,add_,sex_,mSelectPath,mSelectCheck);
        Toast.makeText(this,"设置成功",Toast.LENGTH_SHORT).show();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_frientshezhi;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
