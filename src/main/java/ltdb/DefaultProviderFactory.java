/*
 * Gives out the shared database-backed data provider, but only when the argument is an Android
 * Context.
 */
package ltdb;

import android.content.Context;

import com.galletor.shared.data.DataProvider;

import provider.ProviderFactory;

public class DefaultProviderFactory implements ProviderFactory {
	@Override
	public DataProvider createProvider(Object param) {
		if(!(param instanceof Context))
			throw new AssertionError();
		return LtdbDatabase.getInstance((Context) param);
	}
}
