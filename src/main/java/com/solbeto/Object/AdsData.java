/*
 * Plain public fields with no logic: a list of promoted apps, each with an id, package name, name
 * and icon string.
 */
package com.solbeto.Object;

import java.util.List;

public class AdsData {
    public List<App> adsList;

    public static class App {
        public String app_id;
        public String app_package_name;
        public String app_name;
        public String app_icon;
    }
}
