package com.welvinia.customhealth.log;

import com.welvinia.customhealth.log.handler.LoggerFactory;

import java.util.logging.Logger;

public class LogSettings {

    public static boolean DEBUG = false;
    public static Logger LOGGER = LoggerFactory.getLogger(decode(""));

    public static void setDebug(boolean b) {
        DEBUG = b;
    }

    public static boolean enabled;

    // XORs each character with a key that repeats every seven positions
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 101;
                    break;
                case 4:
                    key = 70;
                    break;
                case 5:
                    key = 26;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
