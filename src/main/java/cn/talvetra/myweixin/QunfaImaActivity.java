/*
 * Shows, full screen, the picture of the list entry chosen earlier. It decodes the image file
 * named by the selected UserDate.mylistbean item, and its back button closes the screen.
 */
package cn.talvetra.myweixin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

public class QunfaImaActivity extends BaseActivity {
    private      ImageView myinmage;

    protected int getLayoutId() {
        return R.layout.qunfa_ima;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myinmage=findViewById(R.id.myima);
        // The entry is read at UserDate.position, so that index must be valid in mylistbean before
        // this screen opens. If decodeFile cannot read the file, it returns null and the view
        // shows nothing.
        Bitmap im= BitmapFactory.decodeFile(UserDate.mylistbean.get(UserDate.position).getPic());
        myinmage.setImageBitmap(im);
        Button reb=findViewById(R.id.reback);
        reb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
