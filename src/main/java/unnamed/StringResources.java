/*
 * Holds resources for a chosen locale, built from a copy of the context's configuration so the
 * context's own stays unchanged; setLocale must run before getText.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Looks strings up by name in the keyboard's locale.
 */
public final class StringResources {
    private Resources resources;
    private String packageName;

    public void setLocale(final Locale locale, final Context context) {
        final Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        resources = context.createConfigurationContext(config).getResources();
        packageName = context.getPackageName();
    }

    public String getText(final String name) {
        // getIdentifier gives 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        return resources.getString(resources.getIdentifier(name, "string", packageName));
    }
}
