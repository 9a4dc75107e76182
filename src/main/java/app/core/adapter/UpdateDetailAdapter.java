/*
 * Binds each string of the detail list to one row of update_detail_item through ArrayAdapter,
 * which expects that layout's root view to be a TextView.
 */
package app.core.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.veldania.common.R;

import java.util.ArrayList;

/**
 * The change notes of an offered update, one line per row.
 */
public class UpdateDetailAdapter extends ArrayAdapter<String> {

    public UpdateDetailAdapter(Context context, ArrayList<String> details) {
        super(context, R.layout.update_detail_item, details);
    }
}
