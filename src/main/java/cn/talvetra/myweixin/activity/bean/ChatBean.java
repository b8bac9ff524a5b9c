/*
 * Holds one chat entry's time, path, name and opening and closing lines. The constructor strips a
 * font tag from the name and lets non-empty "start" and "end" values in the "gzh" preferences file
 * override the talk lines passed in. The setters change fields afterwards without touching
 * preferences.
 */
package cn.talvetra.myweixin.activity.bean;

import android.content.Context;
import android.content.SharedPreferences;

public class ChatBean
{
    public String time;
    public String path;
    public String name;
    public String starttalk;
    public String endtalk;

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getStarttalk()
    {
        return starttalk;
    }

    public ChatBean(Context context, String time, String path, String name, String starttalk, String endtalk)
    {
        // strip a surrounding <font ...> tag from the name
        if (name != null)
        {
            // Runs only when the first ">" lies before "</font>". For example, "<font
            // color=red>Tom</font>" has ">" at 15 and "</font>" at 19, so substring(16, 19) gives
            // "Tom". A name without "</font>" is left as it is.
            if (name.indexOf(">") < name.indexOf("</font>"))
            {
                name = name.substring(name.indexOf(">") + 1,
                        name.indexOf("</font>"));
            }
        }

        this.time = time;
        this.path = path;
        this.name = name;

        // context must not be null, since it is dereferenced here. The preferences are read again
        // on every construction.
        SharedPreferences share = context.getSharedPreferences("gzh", Context.MODE_PRIVATE);
        String start = share.getString("start", "");

        // An empty stored value counts as unset, so the argument is used instead.
        if (start.length() > 0)
        {
            this.starttalk = start;
        }
        else
        {
            this.starttalk = starttalk;
        }

        String end = share.getString("end", "");

        if (end.length() > 0)
        {
            this.endtalk = end;
        }
        else
        {
            this.endtalk = endtalk;
        }

    }

    public void setStarttalk(String starttalk)
    {
        this.starttalk = starttalk;
    }

    public String getEndtalk()
    {
        return endtalk;
    }

    public void setEndtalk(String endtalk)
    {
        this.endtalk = endtalk;
    }

}
