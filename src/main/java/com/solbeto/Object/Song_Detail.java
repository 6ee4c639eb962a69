/*
 * Pairs a song's title with its file path; toString returns the title, which list adapters
 * display.
 */
package com.solbeto.Object;

public class Song_Detail {
    public String title;
    public String path;

    public Song_Detail(String title, String path) {
        this.title = title;
        this.path = path;
    }

    @Override
    public String toString() {
        return title;
    }
}
