/*
 * An immutable pair of strings sent with each ad request; both ids are stored as given, null
 * included.
 */
package D4;

/**
 * An ad's metadata: c() its placement id, d() its query id.
 */
public class c_2 {
  private final String placementId;
  private final String queryId;

  public c_2(String placementId, String queryId) {
    this.placementId = placementId;
    this.queryId = queryId;
  }

  public String c() {
    return this.placementId;
  }

  public String d() {
    return this.queryId;
  }
}
