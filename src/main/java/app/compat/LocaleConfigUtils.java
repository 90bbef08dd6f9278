/*
 * Static helpers that move locale lists between Configuration objects, the process default and a
 * v.f_2 value. Every conversion to or from v.f_2 goes through language tag strings.
 */
package app.compat;

import android.content.res.Configuration;
import android.os.LocaleList;

public
abstract
class LocaleConfigUtils
{
    public static
    void
    applyLocales(Configuration config, v.f_2 locales) {
        config.setLocales(LocaleList.forLanguageTags(locales.a.b()));
    }

    public static
    void
    copyLocales(Configuration src, Configuration updated, Configuration dest)
    {
        LocaleList srcLocales = src.getLocales();
        LocaleList updatedLocales = updated.getLocales();

        // dest changes only when a0.g_2.t returns false for the updated and source lists; both the
        // list and the single legacy locale field are then copied.
        if (!a0.g_2.t(updatedLocales, srcLocales)) {
            dest.setLocales(updatedLocales);
            dest.locale = updated.locale;
        }
    }

    public static
    v.f_2 readLocales(Configuration config)
    {
        return v.f_2.b(config.getLocales()
                             .toLanguageTags());
    }

    public static
    void
    setDefaultLocales(v.f_2 locales)
    {
        LocaleList.setDefault(LocaleList.forLanguageTags(locales.a.b()));
    }
}
