/*
 * Produces random Chinese-style names, avatar asset paths, capital letters and canned chat lines
 * from fixed tables, plus two regex checks on strings. All methods are static and share one
 * Random, so results differ on each call and cannot be reproduced.
 */
package cn.talvetra.myweixin.tool;

import java.util.Random;

/**
 * Random names, avatars, letters and chat lines for made-up contacts.
 */
public class RandomName {
    private static final Random random = new Random();
    private static final String SURNAMES = "赵钱孙李周吴郑王冯陈褚卫蒋沈韩杨朱秦许何吕张孔曹严华金魏陶姜谢邹苏潘葛范彭鲁马方任袁柳唐罗薛雷贺汤殷倪黄萧程林徐高夏蔡田胡霍";
    private static final String GIVEN = "伟芳娜敏静丽强磊军洋勇艳杰涛明超秀霞平刚桂英华玉兰萍红娟建文辉宁欣怡晨雪琳浩宇子轩梓涵一诺思远嘉怡俊杰雨婷佳琪";
    private static final String[] TALKS = {
            "今晚一起吃饭吗？", "收到，谢谢！", "明天几点出发？", "哈哈哈，太好笑了", "在吗？",
            "周末有空出来玩", "好的，没问题", "这个红包谁抢到了？", "我到楼下了", "晚安~"};
    /** Number of bundled avatars: assets avator/head1.jpg .. avator/head20.jpg. */
    private static final int PIC_COUNT = 20;

    /** A surname and one or two given-name characters. */
    public static String getname() {
        StringBuilder sb = new StringBuilder();
        sb.append(SURNAMES.charAt(random.nextInt(SURNAMES.length())));
        // Adds 1 or 2 given-name characters, so names are 2 or 3 characters long.
        int n = random.nextInt(2) + 1;
        for (int i = 0; i < n; i++) {
            sb.append(GIVEN.charAt(random.nextInt(GIVEN.length())));
        }
        return sb.toString();
    }

    /** Asset path of a random bundled avatar. */
    public static String getpic() {
        // nextInt(20) + 1 gives 1 to 20, matching head1 to head20.
        return "avator/head" + (random.nextInt(PIC_COUNT) + 1) + ".jpg";
    }

    /** One random letter A-Z. */
    public static String getRadomA_Z() {
        // 'A' plus 0 to 25 covers A to Z.
        return String.valueOf((char) ('A' + random.nextInt(26)));
    }

    /** A random chat line. */
    public static String GetTalkCon() {
        return TALKS[random.nextInt(TALKS.length)];
    }

    /** True for an optionally signed run of digits. */
    public static boolean isInteger(String str) {
        // matches requires the whole string to fit the pattern, so "" and "1.5" fail and "+7"
        // passes. Length is not checked, so a true result may still overflow an int.
        return str != null && str.matches("[-+]?\\d+");
    }

    /** True when every character is a Latin letter. */
    public static boolean is_alpha(String str) {
        // Both the empty string and null return false.
        return str != null && str.matches("[a-zA-Z]+");
    }
}
