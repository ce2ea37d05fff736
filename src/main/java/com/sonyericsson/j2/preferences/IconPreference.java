/*
 * Preference that draws an extra drawable in the ImageView with id icon of its preference_icon
 * layout, and carries two strings read from XML attributes. The constructors chain down to the
 * three-argument one, which sets the layout and reads the attributes once. onBindView puts mIcon
 * into the view each time the list binds it. setIconDrawable swaps the icon and calls
 * notifyChanged so that the list binds again.
 */
package com.sonyericsson.j2.preferences;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sonyericsson.j2.R;

/**
 * A preference with an icon. From XML it reads the attributes icon (drawable), filter
 * (manufacturer filter) and url (download URL) of the j2 library namespace.
 */
public class IconPreference extends Preference {

    /**
     * Attributes are looked up under this namespace only; the same names under the android
     * namespace are not read.
     */
    private static final String NS = "http://schemas.android.com/apk/lib/com.sonyericsson.j2";

    protected Drawable mIcon;
    protected String mFilter;
    protected String mUrl;

    public IconPreference(Context context) {
        this(context, null);
    }

    public IconPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_icon);
        if (attrs != null) {
            // The default 0 is returned when the attribute is absent or is not a resource
            // reference, and mIcon then stays null.
            int iconId = attrs.getAttributeResourceValue(NS, "icon", 0);
            if (iconId != 0) {
                mIcon = context.getResources().getDrawable(iconId);
            }
            // Both strings stay null when their attribute is missing; getFilter and getUrl return
            // them exactly as read.
            mFilter = attrs.getAttributeValue(NS, "filter");
            mUrl = attrs.getAttributeValue(NS, "url");
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ImageView icon = (ImageView)view.findViewById(R.id.icon);
        // A layout without an icon view is tolerated. A null mIcon clears the image.
        if (icon != null) {
            icon.setImageDrawable(mIcon);
        }
    }

    public String getFilter() {
        return mFilter;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setIconDrawable(Drawable icon) {
        mIcon = icon;
        notifyChanged();
    }
}
