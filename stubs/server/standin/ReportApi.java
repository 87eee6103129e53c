/* Stand-in backend (see Server): endpoints added by a later issue. */
package standin;

class ReportApi {

	static void register(final Server s) {
	}
}
