// Stand-in for the core library's locale list: a list of language tags.
package v;

public final class f_2 {
    public final Tags a;

    private f_2(String tags) {
        this.a = new Tags(tags);
    }

    public static f_2 b(String languageTags) {
        return new f_2(languageTags);
    }

    public static final class Tags {
        private final String tags;

        Tags(String tags) {
            this.tags = tags;
        }

        public String b() {
            return tags;
        }
    }
}
