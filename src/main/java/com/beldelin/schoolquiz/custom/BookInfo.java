/*
 * Plain holder pairing a book title with its URL, with an empty constructor too.
 */
package com.beldelin.schoolquiz.custom;

public class BookInfo {
    public String bookTitle;
    public String bookURL;

    public BookInfo(){}

    public BookInfo(String title, String url) {
        this.bookTitle = title;
        this.bookURL = url;
    }
}
