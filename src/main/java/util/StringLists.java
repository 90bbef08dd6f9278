package util;

import app.library.BaseContract;

/** The list codec of BaseContract (split/join with ",") under the name the device classes use. */
public final class StringLists extends BaseContract {
    private StringLists() {
    }
}
