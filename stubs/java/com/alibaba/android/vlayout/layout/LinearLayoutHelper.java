// Stand-in for vlayout's LinearLayoutHelper (library not served by the registry).
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** Lays the items out one under another, each taking the full width (LayoutHelper's default). */
public class LinearLayoutHelper extends LayoutHelper {
}
