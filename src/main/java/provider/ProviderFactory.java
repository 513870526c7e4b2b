package provider;

import com.galletor.shared.data.DataProvider;

/**
 * Creates the DataProvider the converters and screens read from.
 */
public interface ProviderFactory {
    DataProvider createProvider(Object param);
}
