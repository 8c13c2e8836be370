// Stand-in for the AMap search SDK's SuggestionCity (not served by any registry here): a city suggested when a keyword
// search finds nothing; the stand-in search never suggests one.
package com.amap.api.services.core;

public class SuggestionCity {
}
