/*
 * Maps marketplace ids to the URL that events are uploaded to, grouping the ids under four
 * regional hosts. The URL path is chosen once, at construction, from the endpoint type and the
 * test settings. getUrlForMarketplaceId then looks up an id and falls back to the entry for the
 * default marketplace when the id is absent.
 */
package com.amazon.client.metrics.nexus;

import com.amazon.client.metrics.nexus.utils.TestUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

class EndpointConfiguration {

  /**
   * Filled by an anonymous HashMap subclass whose initializer block runs during construction;
   * nothing modifies it afterwards.
   */
  private final Map<String, URL> URLS;

  private final EndpointTypeProvider.EndpointType mEndpointType;

  public EndpointConfiguration(final EndpointTypeProvider.EndpointType endpointType, final TestUtils testUtils) {
    // This must be assigned before URLS, because the map's initializer block reads mEndpointType.
    mEndpointType = endpointType;
    URLS =
        new HashMap<String, URL>() {
          {
            // A test source group replaces both the production path and the preprod path. For
            // example, PREPROD with source group g ends the path with /1/events/g.
            String path = "/1/events/com.amazon.mbm.nexus.events.multiapps";
            if (mEndpointType == EndpointTypeProvider.EndpointType.PREPROD) {
              path = "/1/events/com.amazon.mbm.nexus.events.multiapps.preprod";
            }

            // If we have a source group id, use that
            String refTag = testUtils.getTestSourceGroup();
            if (refTag != null) {
              path = "/1/events/" + refTag;
            }

            try {
              put("ATVPDKIKX0DER", new URL("https", "metrics-na.example", 443, path));
              put("A2EUQ1WTGCTBG2", new URL("https", "metrics-na.example", 443, path));
              put("A2Q3Y263D00KWC", new URL("https", "metrics-na.example", 443, path));
              put("A1AM78C64UM0Y8", new URL("https", "metrics-na.example", 443, path));

              put("A1F83G8C2ARO7P", new URL("https", "metrics-eu.example", 443, path));
              put("A1PA6795UKMFR9", new URL("https", "metrics-eu.example", 443, path));
              put("A13V1IB3VIYZZH", new URL("https", "metrics-eu.example", 443, path));
              put("APJ6JRA9NG5V4", new URL("https", "metrics-eu.example", 443, path));
              put("A1RKKUPIHCS9HS", new URL("https", "metrics-eu.example", 443, path));
              put("A1805IZSGTT6HS", new URL("https", "metrics-eu.example", 443, path));
              put("A21TJRUUN4KGV", new URL("https", "metrics-eu.example", 443, path));

              put("A1VC38T7YXB528", new URL("https", "metrics-fe.example", 443, path));
              put("AD2EMQ3L3PG8S", new URL("https", "metrics-fe.example", 443, path));
              put("A39IBJ37TRP1C6", new URL("https", "metrics-fe.example", 443, path));

              put("AAHKV2X7AFYLW", new URL("https", "metrics-cn.example", 443, path));

              // A test endpoint replaces every host, e.g. a local events endpoint
              String testEndpoint = testUtils.getTestEndpoint();
              // Every entry, whatever its region, is rewritten to the test endpoint followed by
              // the same path, so all marketplaces then upload to one place.
              if (testEndpoint != null) {
                for (Map.Entry<String, URL> entry : entrySet()) {
                  entry.setValue(new URL(testEndpoint + path));
                }
              }
            } catch (MalformedURLException exception) {
              // only a malformed test endpoint reaches here
              throw new IllegalArgumentException(exception);
            }
          }
        };
  }

  public URL getUrlForMarketplaceId(final String marketplaceId) {
    // An unknown or null id misses the map and gets the default marketplace's URL, so this method
    // never returns null.
    if (URLS.containsKey(marketplaceId)) {
      return URLS.get(marketplaceId);
    } else {
      return URLS.get("ATVPDKIKX0DER");
    }
  }
}
