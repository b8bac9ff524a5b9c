/*
 * Holds the display data for one search result row: a top title, an image path, a name, content
 * text, a "more" title, an int type and a xiahenxian flag. Fields are set through the constructors
 * or the setters, with no checks.
 */
package cn.talvetra.myweixin.activity.bean;

public class SearchBean
{
    private String toptitle = "";
    private String path = "";
    private String name = "";
    private String con = "";
    private String moretitle = "";
    /**
     * Neither constructor with arguments lets the caller choose type; both set it to 0, so other
     * values come only from setType.
     */
    private int type = 0;
    /**
     * Defaults to true. Only the six-argument constructor and setXiahenxian can make it false.
     */
    private boolean xiahenxian = true;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public boolean isXiahenxian()
    {
        return xiahenxian;
    }

    public void setXiahenxian(boolean xiahenxian)
    {
        this.xiahenxian = xiahenxian;
    }

    /**
     * @return the toptitle
     */
    public String getToptitle()
    {
        return toptitle;
    }

    /**
     * @param toptitle
     *            the toptitle to set
     */
    public void setToptitle(String toptitle)
    {
        this.toptitle = toptitle;
    }

    /**
     * @return the path
     */
    public String getPath()
    {
        return path;
    }

    /**
     * @param path
     *            the path to set
     */
    public void setPath(String path)
    {
        this.path = path;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the con
     */
    public String getCon()
    {
        return con;
    }

    /**
     * @param con
     *            the con to set
     */
    public void setCon(String con)
    {
        this.con = con;
    }

    /**
     * @return the moretitle
     */
    public String getMoretitle()
    {
        return moretitle;
    }

    /**
     * @param moretitle
     *            the moretitle to set
     */
    public void setMoretitle(String moretitle)
    {
        this.moretitle = moretitle;
    }

    /**
     * Passed strings are stored as given, so a null argument replaces the empty default with null.
     * xiahenxian is forced to true.
     */
    public SearchBean(String toptitle, String path, String name, String con,
            String moretitle)
    {
        super();
        this.toptitle = toptitle;
        this.path = path;
        this.name = name;
        this.con = con;
        this.moretitle = moretitle;
        xiahenxian = true;
        type = 0;

    }

    /**
     * Keeps the field initializers: empty strings, type 0 and xiahenxian true.
     */
    public SearchBean()
    {
        super();

    }

    /**
     * Same as the five-argument constructor, except that xiahenxian comes from the caller.
     */
    public SearchBean(String toptitle, String path, String name, String con,
            String moretitle, boolean xiahenxian)
    {
        super();
        this.toptitle = toptitle;
        this.path = path;
        this.name = name;
        this.con = con;
        this.moretitle = moretitle;
        this.xiahenxian = xiahenxian;
        type = 0;

    }

}
