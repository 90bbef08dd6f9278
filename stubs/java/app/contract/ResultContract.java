// Stand-in for the activity library's result contract: turns an activity result into a value.
package app.contract;

import android.content.Intent;

public abstract class ResultContract {
    public abstract Object parseResult(Intent intent, int resultCode);
}
