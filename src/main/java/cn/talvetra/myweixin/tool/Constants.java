/*
 * Holds four fixed string identifiers, an app id, an app key and two placement ids, as public
 * static constants with no logic.
 */
package cn.talvetra.myweixin.tool;

/**
 * Ad SDK identifiers. These are placeholders, not real keys: the ad SDK stand-in in stubs/ serves
 * no ads whatever they are.
 */
public class Constants {
    public static final String app_id = "demo_app_id";
    public static final String app_key = "demo_app_key";
    public static final String reward_placement_id = "demo_reward_placement";
    public static final String splash_placement_id = "demo_splash_placement";
}
