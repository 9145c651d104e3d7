/*
 * Each check is true when its profile is among the active Spring profiles.
 */
package cn.com.duiba.boot.utils;

import java.util.Arrays;

import org.springframework.context.ApplicationContext;

/**
 * Stand-in for the framework's helper that tells the environment from the active Spring profile.
 */
public class SpringEnvironmentUtils {

    public static boolean isDevEnv(ApplicationContext context) {
        return isActive(context, "dev");
    }

    public static boolean isTestEnv(ApplicationContext context) {
        return isActive(context, "test");
    }

    public static boolean isPreEnv(ApplicationContext context) {
        return isActive(context, "pre");
    }

    public static boolean isProdEnv(ApplicationContext context) {
        return isActive(context, "prod");
    }

    private static boolean isActive(ApplicationContext context, String profile) {
        return Arrays.asList(context.getEnvironment().getActiveProfiles()).contains(profile);
    }
}
