/*
 * Shares its list, adapter and Activity through static fields. onCreate reloads the list from
 * CharHbDao.readdate, binds ChatMsgViewAdapter to it and may append an incoming red packet. addMsg
 * is the single path for new messages: it adds to the list, stores through CharHbDao and refreshes
 * the adapter, in that order. onRestart writes opened packets back to storage when isrestart is
 * set.
 */
package cn.talvetra.myweixin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.talvetra.myweixin.ChatMsgEntity;
import cn.talvetra.myweixin.ChatMsgViewAdapter;
import cn.talvetra.myweixin.data.CharHbDao;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Red-packet chat with SearchGzhInfoActivity.searchBean. The history is kept in CharHbDao; opened
 * with con "红包" the other side sends a red packet.
 */
public class ChatHBActivity extends BaseActivity {
    /**
     * Static and reused: onCreate clears it before reading storage, so each visit starts from the
     * stored history instead of the previous visit's list.
     */
    public static List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
    public static ChatMsgViewAdapter mAdapter;
    public static Activity myActivity;
    /** Set by HongbaoLinquActivity after a packet was opened. */
    public static boolean isrestart = false;

    private ListView mListView;
    private EditText mEditTextContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_hb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myActivity = this;
        mListView = (ListView) findViewById(R.id.listview);
        mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
        UniCode.SetTextView(this, (TextView) findViewById(R.id.toptitle), SearchGzhInfoActivity.searchBean.getName());

        mDataArrays.clear();
        mDataArrays.addAll(CharHbDao.getInstance(this).readdate(this));
        mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
        mListView.setAdapter(mAdapter);

        // Each creation with con "红包" appends and stores one more received packet, stamped by
        // getDate.
        if ("红包".equals(SearchGzhInfoActivity.searchBean.getCon())) {
            addMsg(SearchGzhInfoActivity.searchBean.getName(), SearchGzhInfoActivity.searchBean.getPath(),
                    true, "红包", getDate());
        }
        // Scrolls to the last row so the newest message is in view.
        mListView.setSelection(mListView.getCount() - 1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is reset first so the write-back runs once per opening. Every message with
        // isclick set is passed to CharHbDao.update as both arguments, and then the adapter
        // redraws.
        if (isrestart) {
            isrestart = false;
            for (ChatMsgEntity entity : mDataArrays) {
                if (entity.isIsclick()) {
                    CharHbDao.getInstance(this).update(entity, entity);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public void back(View v) {
        finish();
    }

    /** Sends the typed text as my message; the text "红包" shows as a red packet. */
    public void sent(View v) {
        String contString = mEditTextContent.getText().toString();
        if (contString.length() > 0) {
            // My messages go on the right (comMsg false) and carry an empty date.
            addMsg(UserDate.myinfo.getName(), UserDate.myinfo.getPath(), false, contString, "");
            mEditTextContent.setText("");
            mListView.setSelection(mListView.getCount() - 1);
        }
    }

    /**
     * Every new message goes through here, so the in-memory list and CharHbDao receive the same
     * entity objects.
     */
    private void addMsg(String name, String path, boolean comMsg, String text, String date) {
        ChatMsgEntity entity = new ChatMsgEntity();
        entity.setDate(date);
        entity.setName(name);
        entity.setPath(path);
        entity.setMsgType(comMsg);
        entity.setText(text);
        mDataArrays.add(entity);
        CharHbDao.getInstance(this).insert(entity);
        mAdapter.notifyDataSetChanged();
    }

    private String getDate() {
        // Hour and minute in GMT+8 whatever the phone's own time zone, for example "14:05".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return sdf.format(new Date());
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
