/*
 * Holds one article's text fields as public mutable strings with matching getters and setters,
 * plus a toString that joins every field into one line. Fields start null unless the one-argument
 * constructor or a setter fills them.
 */
package app.dto;

import app.common.util.text.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class ArticleInfo {

    public String title;
    public String author;
    public String summary;
    public String cover;
    public String category;
    public String link;
    public String date;

    public ArticleInfo() {
    }

    /**
     * Sets only the title; the other six fields stay null until their setters run or they are
     * assigned directly.
     */
    public ArticleInfo(String title) {
        this.title = title;
    }

    /**
     * Appends each of the seven fields after its own label and a closing quote, ending with a
     * brace; a null field prints as the text null rather than failing.
     */
    @Override
    public String toString() {
        // Field labels are decoded at runtime
        return StringDecryptor.decode(new byte[]{}, 116) + title + '\'' +
                StringDecryptor.decode(new byte[]{}, 74) + author + '\'' +
                StringDecryptor.decode(new byte[]{}, 247) + summary + '\'' +
                StringDecoder.decode(new byte[]{}, 162) + cover + '\'' +
                StringDecryptor.decode(new byte[]{}, 55) + category + '\'' +
                StringDecoder.decode(new byte[]{}, 66) + link + '\'' +
                StringDecryptor.decode(new byte[]{}, 136) + date + '\'' +
                '}';
    }


    public String getDate() {
        return date;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSummary() {
        return summary;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCover() {
        return cover;
    }

    public String getCategory() {
        return category;
    }

    public String getLink() {
        return link;
    }

    public String getAuthor() {
        return author;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

}
