// Stand-in for the store's in-app billing service (coin packs and the double-coins item bought with
// real money). There is no store here: the stand-in lists fixed prices and answers every purchase
// unpaid. Only tests may set testPaid; then purchases answer paid.
package standin;

import java.util.Arrays;

public class BillingService {

	public interface Listener {
		void onPurchase(String sku, boolean paid);
	}

	/** Set by tests only: purchases answer paid. */
	public static boolean testPaid = false;

	static final String[] PRICES = { "0.99 $", "1.99 $", "4.99 $", "9.99 $", "19.99 $", "2.99 $" };

	Listener listener;

	public BillingService(Listener listener) {
		this.listener = listener;
	}

	/** The listed price of each SKU, in the order they are asked for. */
	public String[] listPrices(String... skus) {
		return Arrays.copyOf(PRICES, skus.length);
	}

	public void purchase(String sku) {
		listener.onPurchase(sku, testPaid);
	}
}
