/* Stand-in backend (see Server): endpoints added by a later issue. */
package standin;

class ProfileApi {

	static void register(final Server s) {
	}
}
