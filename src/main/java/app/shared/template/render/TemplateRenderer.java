/*
 * Assembles an article page as one HTML string. The type sets the body class and decides whether
 * the source joins the info line. Title and info values are escaped while content goes in raw, and
 * the whole map is also embedded as JSON for the page's scripts.
 */
package app.shared.template.render;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Builds the HTML of an article page from its template data. The page is loaded with the template
 * folder as base URL; the data is also handed to the page's scripts as window.blogData.
 */
public class TemplateRenderer {

    public static final int TYPE_NEWS = 0;
    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_GCTV = 2;

    /**
     * Created lazily in getInstance, which is synchronized so concurrent first calls share one
     * renderer.
     */
    public static TemplateRenderer instance;

    public static synchronized TemplateRenderer getInstance() {
        if (instance == null) {
            instance = new TemplateRenderer();
        }
        return instance;
    }

    /**
     * @param data "content" is inserted as HTML; title, source, datetime and visitCount as text
     * @param type TYPE_NEWS, TYPE_CIRCLE (no source line) or TYPE_GCTV
     */
    public String renderPage(Map<String, String> data, int type) {
        // Any type other than 1 or 2 renders as news.
        String kind = type == TYPE_CIRCLE ? "circle" : type == TYPE_GCTV ? "gctv" : "news";
        StringBuilder info = new StringBuilder();
        // Circle pages leave out the source even when the map has one.
        if (type != TYPE_CIRCLE) {
            append(info, data.get("source"));
        }
        append(info, data.get("datetime"));
        // Example: source "A", datetime "10:00" and an empty visitCount give "<span>A</span>
        // <span>10:00</span>".
        append(info, data.get("visitCount"));
        String content = data.get("content");
        // Content is inserted unescaped so its markup renders; a missing title gives an empty
        // title and heading.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + text(data.get("title")) + "</title></head>"
                + "<body class=\"" + kind + "\">"
                + "<h1>" + text(data.get("title")) + "</h1>"
                + "<div class=\"info\">" + info + "</div>"
                + "<div class=\"content\">" + (content == null ? "" : content) + "</div>"
                + "<script>window.blogData = " + new Gson().toJson(data) + ";</script>"
                + "</body></html>";
    }

    private static void append(StringBuilder info, String value) {
        if (TextUtils.isEmpty(value)) {
            // An empty or null value adds neither a span nor a space.
            return;
        }
        // The space goes only between spans, never before the first one.
        if (info.length() > 0) {
            info.append(' ');
        }
        info.append("<span>").append(text(value)).append("</span>");
    }

    private static String text(String value) {
        // htmlEncode escapes <, >, & and quotes, so "a<b" is shown as text and not read as a tag.
        return value == null ? "" : TextUtils.htmlEncode(value);
    }
}
