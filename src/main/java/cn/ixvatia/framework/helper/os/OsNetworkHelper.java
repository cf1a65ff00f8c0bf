/*
 * Reads the machine's network interfaces into a map from interface name to IPv4 addresses and
 * answers lookups against it. Every helper rebuilds the map, so results follow the current
 * interface state.
 */
package cn.ixvatia.framework.helper.os;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OsNetworkHelper {

	public static Map<String, List<String>> listEthAddress() {
		Map<String,List<String>> map = new HashMap<String,List<String>>();
		Enumeration<NetworkInterface> interfaces;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				List<String> ips = new LinkedList<String>();
				// Interfaces named lo are skipped, while an interface with only IPv6 addresses
				// still appears with an empty list.
				if(ni.getName().equals("lo"))
					continue;
				map.put(ni.getName(), ips);
				Enumeration<InetAddress> addresses = ni.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress ia = addresses.nextElement();
					if (ia instanceof Inet6Address)
						continue;
					ips.add(ia.getHostAddress());
				}
			}
		} catch (SocketException e) {
			// On failure, the interfaces gathered so far are returned.
			e.printStackTrace();
		}
		return map;
	}
	
	public static List<String> listEthAddress(String ethName) {
		Map<String,List<String>> map = listEthAddress();
		for(String eth_name : map.keySet())
		{
			// Names match ignoring case, and the returned list is the map's own. An unknown name
			// yields a new empty list.
			if(ethName.equalsIgnoreCase(eth_name))
			{
				return map.get(eth_name);
			}
		}
		return new ArrayList<String>();
	}
	
	public static String getAddress()
	{
		Map<String,List<String>> map = listEthAddress();
		// HashMap order is unspecified, so on a host with several addressed interfaces, which
		// address comes back is not fixed. The result is an empty string when there is none.
		for(String eth_name : map.keySet())
		{
			for(String address : map.get(eth_name))
			{
				return address;
			}
		}
		return "";
	}
	
	public static boolean checkAddress(String ethAddress)
	{
		Map<String,List<String>> map = listEthAddress();
		for(List<String> array : map.values())
		{
			for(String address : array)
			{
				if(ethAddress.equalsIgnoreCase(address))
					return true;
			}
		}
		return false;
	}
}
