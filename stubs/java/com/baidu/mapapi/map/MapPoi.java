// Stand-in for the Baidu map SDK's MapPoi (com.baidu.mapapi.map): a place of interest on the map.
// The stand-in map shows none.
package com.baidu.mapapi.map;

public class MapPoi {
}
