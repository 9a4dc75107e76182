/*
 * Pairs the template folder path, files/template, with a helper that turns article HTML into plain
 * text. For example "<p>Hi&amp;you</p>" gives "Hi&you" once the blank lines that block tags leave
 * behind are trimmed.
 */
package app.shared.template;

import android.content.Context;
import android.text.Html;

import java.io.File;

/**
 * Where article templates live on disk, and the plain text of an article body.
 */
public class TemplateUtils {

    public static final String TEMPLATE_DIR = "template";

    /**
     * The folder holding one sub-folder per template version (files/template).
     */
    public static String getTemplateDir(Context context) {
        return new File(context.getFilesDir(), TEMPLATE_DIR).getAbsolutePath();
    }

    /**
     * The text of an HTML article body: tags dropped, entities decoded, ends trimmed; "" for null.
     */
    public static String formatContent(String content) {
        if (content == null) {
            return "";
        }
        return Html.fromHtml(content).toString().trim();
    }
}
