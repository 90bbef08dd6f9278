// Stand-in for the coroutine builders class: SwitchingParcelCreator only takes its class loader.
package coroutines;

public class CoroutineBuilders {
}
