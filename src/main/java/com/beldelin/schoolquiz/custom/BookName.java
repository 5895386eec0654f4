/*
 * Plain holder pairing a book title with a URL, both given to the constructor.
 */
package com.beldelin.schoolquiz.custom;

public class BookName {
    public String bookTitle;
    public String bookURL;

    public BookName(String title, String url) {
        this.bookTitle = title;
        this.bookURL = url;
    }
}
