// Stand-in for the rewarded video ad network. There are no ads here: an ad is always loaded and,
// when shown, counts as watched at once.
package standin;

public class RewardedAds {

	public boolean isLoaded() {
		return true;
	}

	/** Shows the ad; onWatched runs when the player has watched it. */
	public void show(Runnable onWatched) {
		onWatched.run();
	}
}
