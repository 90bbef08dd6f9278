// Stand-in for an analytics library type: AnswersCore only builds it from the kit.
package app.analytics;

import app.kit.KitInfo;

public class AnswersEventMapper {
    public final KitInfo kit;

    public AnswersEventMapper(KitInfo kit) {
        this.kit = kit;
    }
}
