// Stand-in for an ad network's interstitial ad: no network; showing one only counts it.
package ads;

public class InterstitialAd {
	public int shownCount;

	public void show() {
		shownCount++;
	}
}
