/*
 * Builds objects on demand: the kind code picks which component get() creates from the two stored
 * values. For kinds 0 to 2, every get() pulls fresh values from both providers and wraps them in a
 * new object. Any other kind returns the primary provider's value after a null check.
 */
package app.support;

import java.util.concurrent.Executor;

public final class ProviderFactory implements Factory {
    public final int kind;
    public final Object secondary;
    public final ValueProvider primary;

    /**
     * Fixes kind at 3, so get() takes the default branch.
     */
    public ProviderFactory(ComponentModule module, ValueProvider provider) {
        this.kind = 3;
        this.secondary = module;
        this.primary = provider;
    }

    /**
     * Kinds 0, 1 and 2 select the matching cases in get(); any other value takes the default
     * branch.
     */
    public ProviderFactory(ValueProvider firstProvider, ValueProvider secondProvider, int kind) {
        this.kind = kind;
        this.primary = firstProvider;
        this.secondary = secondProvider;
    }

    /**
     * For kinds 0 to 2, secondary must be a ValueProvider and both values must match the casts, or
     * this throws ClassCastException.
     */
    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new ExecutorComponent(
                        (SourceComponent) this.primary.get(),
                        (Executor)
                                ((ValueProvider) this.secondary)
                                        .get());
            case 1:
                return new DataPipeline(
                        (DataComponent) this.primary.get(),
                        (DataUpdater)
                                ((ValueProvider) this.secondary)
                                        .get());
            case 2:
                return new MonitoredComponent(
                        (BaseComponent) this.primary.get(),
                        (MonitorComponent)
                                ((ValueProvider) this.secondary)
                                        .get());
            // A null from the primary provider throws NullPointerException with the message
            // "component".
            default:
                ProvidedComponent component = (ProvidedComponent) this.primary.get();
                AppHelper.checkNotNull(component, "component");
                return component;
        }
    }
}
