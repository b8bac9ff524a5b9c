/*
 * Holds one name string, set only by the constructor and read through getName.
 */
package cn.talvetra.myweixin.http;

/**
 * One entry of a name list sent by the server.
 */
public class UserInfoBean {
    private String name;

    public UserInfoBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
