/*
 * Shows the user's QR card: name, sex, address and head picture from UserDate.myinfo, then, after
 * a delay, the QR image. onCreate binds the views, applies the saved ischeck flag to zheshurelat,
 * raises ischange and launches ZhuanQuanActivity. onResume refills the card only while ischange is
 * set. inittext then schedules runable, which finishes the ZhuanQuanActivity instance it finds and
 * loads the QR and headtemp images.
 */
package cn.talvetra.myweixin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvetra.myweixin.activity.ChangeStyleActivity;
import cn.talvetra.myweixin.tool.RoundRectImageView;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MyErweimaActivity extends BaseActivity {
    private Button reback;
    private RoundRectImageView headpic;
    private ImageView sex;
    private TextView name;
    private TextView add;
    private ImageView erweima;
    private RelativeLayout zheshurelat;
    private RoundRectImageView headtemp;

    /**
     * Public and static, so all instances share one flag; onResume clears it before refreshing, so
     * each time it is raised the card refreshes once.
     */
    public static boolean ischange=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reback = (Button)findViewById(R.id.reback);
        headpic = (RoundRectImageView)findViewById(R.id.head);
        sex = (ImageView)findViewById(R.id.sex);
        name = (TextView)findViewById(R.id.name);
        add = (TextView)findViewById(androidx.appcompat.R.id.add);
        erweima = (ImageView)findViewById(R.id.erweima);
        zheshurelat = (RelativeLayout)findViewById(R.id.zheshurelat);
        headtemp = (RoundRectImageView)findViewById(R.id.headtemp);

        SharedPreferences newset=getSharedPreferences("MYTOYDATA", MODE_PRIVATE);
        // A missing key counts as true, so zheshurelat stays visible until the flag has been saved
        // as false.
        boolean isshowerweima=newset.getBoolean("ischeck", true);
        if (isshowerweima){
            zheshurelat.setVisibility(View.VISIBLE);
        }else {
            zheshurelat.setVisibility(View.GONE);
        }

        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ischange=true;
        // ZhuanQuanActivity stays up until runable reaches it through its static field and
        // finishes it, just before the QR image loads.
        Intent intent = new Intent(MyErweimaActivity.this,ZhuanQuanActivity.class);
        startActivity(intent);

    }
    @Override
    protected void onResume() {
        super.onResume();
        if(ischange){
            ischange=false;
            inittext();
        }
    }

    Handler handler=new Handler();
    /**
     * Delay for the first runable post only; inittext sets it to 0 afterwards, so later refreshes
     * post with no delay.
     */
    private int randtime=2000;
    private void inittext(){
        // The name HTML may embed img tags whose source must be a decimal drawable resource id; a
        // non-numeric source makes parseInt throw. Each image is drawn at 40 by 40 pixels.
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id=Integer.parseInt(source);
                Drawable drawable = getResources().getDrawable(id, null);
                drawable.setBounds(0, 0, 40, 40);// 设置图片宽和高
                return drawable;
            }
        };
        String myname=UserDate.myinfo.getName();
        // Every # is stripped before the name is parsed as HTML, so a#b shows as ab.
        if(myname!=null&&myname.contains("#")){
            myname=myname.replace("#","");
        }
        name.setText(Html.fromHtml(myname==null?"":myname,imgGetter,null));
        changeIma();
        // Only the exact value 男 picks the man icon; any other sex, including an empty one, falls
        // through to the women icon.
        if(UserDate.myinfo.getSex().equals("男")){
            sex.setImageResource(R.drawable.man);
        }else{//==女
            sex.setImageResource(R.drawable.women);
        }

        add.setText(UserDate.myinfo.getAdd());
        // nextInt(2000) yields 0 to 1999, so the first delay falls between 300 and 2299 ms.
        final int rand=new Random().nextInt(2000)+300;//随机时间
        if(randtime==0) {
            handler.postDelayed(runable, randtime);
        }else{
            handler.postDelayed(runable, rand);
        }
        randtime=0;

    }
    Runnable runable=new Runnable() {
        @Override
        public void run() {
            // Closes the screen launched in onCreate so that the QR card shows; with no live
            // reference it just loads the images.
            if (ZhuanQuanActivity.zhuanquanactivity!=null){
                ZhuanQuanActivity.zhuanquanactivity.finish();
            }
            seterweima();
        }
    };

    private void seterweima() {
        try {
            erweima.setVisibility(View.VISIBLE);
            // A path containing "avator" is read from assets; otherwise, when getErweimapath is
            // non-empty, it is decoded as a file.
            if(UserDate.myinfo!=null&&UserDate.myinfo.getErweimapath().contains("avator")){
                InputStream inputStream = getAssets().open(UserDate.myinfo.getErweimapath());
                Drawable image=Drawable.createFromStream(inputStream, null);
                inputStream.close();
                erweima.setImageDrawable(image);
            }else if (UserDate.myinfo!=null&&UserDate.myinfo.getErweimapath().length()>0){
                Bitmap bitmap= BitmapFactory.decodeFile(UserDate.myinfo.getErweimapath());
                erweima.setImageBitmap(bitmap);
            }
            // Runs after either branch, and also when the QR path is empty, to fill headtemp from
            // the head path.
            UniCode.setImageView(this,headtemp,UserDate.myinfo.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same rule as the QR image: a path containing avator goes through
     * UniCode.setImageView, any other non-empty path is decoded as a file, and an empty path
     * leaves the view unchanged. Any exception is printed and ignored.
     */
    private void changeIma(){
        try {
            if(UserDate.myinfo!=null&&UserDate.myinfo.getPath().contains("avator")) {
                UniCode.setImageView(this,headpic, UserDate.myinfo.getPath());
            }else if (UserDate.myinfo!=null&&UserDate.myinfo.getPath().length()>0){
                Bitmap bitmap= BitmapFactory.decodeFile(UserDate.myinfo.getPath());
                headpic.setImageBitmap(bitmap);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Opens ChangeStyleActivity; when this screen resumes, the card is refreshed only if ischange
     * has been raised.
     */
    public void startchangeactivity(View view){
        Intent intent = new Intent(MyErweimaActivity.this, ChangeStyleActivity.class);
        startActivity(intent);
    }
    public void changeerweima(View view){
    }
    /**
     * onCreate calls no setContentView itself and looks up views right after super.onCreate, so
     * the ids it uses come from this layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.my_erweima;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
