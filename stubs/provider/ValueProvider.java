// Stand-in for Firebase's Provider (the app's code names it provider.ValueProvider): hands out a value.
package provider;

public interface ValueProvider {
    Object get();
}
