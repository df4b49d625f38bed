/*
 * Stand-in for the Canadian yellow pages site, which can't be reached from here. Not the site:
 * a small server on 127.0.0.1 that computes its pages from listings.txt and the request, in the
 * markup that the program's extractors read.
 *
 * Start: java stubs/pagesjaunes/CL_PagesJaunes.java PORT (from the repository root)
 *   /                               a what/where search form
 *   /search?what=W&where=C          redirects to /search/si/1/W/C
 *   /search/si/N/W/C                page N of the listings whose activity or name holds W and
 *                                   whose city holds C, 10 a page
 *   /bus/ID                         the page details of listing ID, with its fax when it has one
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class CL_PagesJaunes
{
	/** The listings: name, street, city, province, postal code, phone, fax, e-mail, website, activity */
	private static final List<String[]> m_listings = new ArrayList<String[]>();

	public static void main(String[] _args) throws IOException
	{
		for (String sLine : Files.readAllLines(Paths.get("stubs/pagesjaunes/listings.txt"), StandardCharsets.UTF_8))
		{
			if (!sLine.startsWith("#"))
				m_listings.add(sLine.split(";", -1));
		}

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(_args[0])), 0);
		server.createContext("/", CL_PagesJaunes::handle);
		server.start();
		System.out.println("ready");
	}

	/** Lower case, without accents */
	private static String plain(String _s)
	{
		return Normalizer.normalize(_s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
	}

	private static String html(String _s)
	{
		return _s.replace("&", "&amp;").replace("<", "&lt;");
	}

	private static String form()
	{
		return "<form action=\"/search\">What <input name=\"what\"> Where <input name=\"where\"> <input type=\"submit\" value=\"Search\"></form>\n";
	}

	private static void handle(HttpExchange _exchange) throws IOException
	{
		String sSite = "http://" + _exchange.getRequestHeaders().getFirst("Host");
		String sPath = _exchange.getRequestURI().getRawPath();
		String sQuery = _exchange.getRequestURI().getRawQuery();
		String[] sParts = sPath.split("/");
		StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Pages jaunes stand-in</title></head><body>\n");

		if (sPath.equals("/"))
			sb.append("<h1>Pages jaunes stand-in</h1>\n").append(form());
		else if (sPath.equals("/search") && sQuery != null)
		{
			String sWhat = "", sWhere = "";
			for (String sParam : sQuery.split("&"))
			{
				if (sParam.startsWith("what="))
					sWhat = sParam.substring(5);
				else if (sParam.startsWith("where="))
					sWhere = sParam.substring(6);
			}
			_exchange.getResponseHeaders().set("Location", sSite + "/search/si/1/" + sWhat + "/" + sWhere);
			_exchange.sendResponseHeaders(302, -1);
			_exchange.close();
			return;
		}
		else if (sParts.length == 6 && sPath.startsWith("/search/si/") && sParts[3].matches("[0-9]+"))
		{
			int iPage = Integer.parseInt(sParts[3]);
			String sWhat = plain(URLDecoder.decode(sParts[4], StandardCharsets.UTF_8));
			String sWhere = plain(URLDecoder.decode(sParts[5], StandardCharsets.UTF_8));
			List<Integer> found = new ArrayList<Integer>();

			for (int i = 0; i < m_listings.size(); i++)
			{
				String[] l = m_listings.get(i);
				if ((plain(l[9]).contains(sWhat) || plain(l[0]).contains(sWhat)) && plain(l[2]).contains(sWhere))
					found.add(i);
			}

			sb.append(form()).append("<h1>" + found.size() + " results</h1>\n");
			for (int n = (iPage - 1) * 10; n >= 0 && n < found.size() && n < iPage * 10; n++)
			{
				int i = found.get(n);
				String[] l = m_listings.get(i);
				sb.append("<div class=\"listing\" data-pin-number=\"" + (n + 1) + "\">\n")
					.append("<h3><a itemprop=\"name\" href=\"" + sSite + "/bus/" + i + "\">" + html(l[0]) + "</a></h3>\n")
					.append("<span itemprop=\"streetAddress\">" + html(l[1]) + "</span> <span itemprop=\"addressLocality\">" + html(l[2]) + "</span> ")
					.append("<span itemprop=\"addressRegion\">" + l[3] + "</span> <span itemprop=\"postalCode\">" + l[4] + "</span>\n")
					.append("<a class=\"mlr__item--phone\" data-phone=\"" + l[5] + "\">" + l[5] + "</a>\n");
				if (!l[7].isEmpty())
					sb.append("<a class=\"mlr__item--message\" data-modal-url=\"" + sSite + "/bus/" + i + "#contact\">E-mail</a>\n");
				if (!l[8].isEmpty())
					sb.append("<a class=\"mlr__item--website\" href=\"" + l[8] + "\">Website</a>\n");
				sb.append("<div class=\"listing__headings\"><a href=\"" + sSite + "/search/si/1/" + URLEncoder.encode(l[9], StandardCharsets.UTF_8) + "/" + sParts[5] + "\">" + html(l[9]) + "</a></div>\n")
					.append("<a itemprop=\"url\" href=\"" + sSite + "/bus/" + i + "\">Details</a>\n</div>\n");
			}
			if (iPage * 10 < found.size())
				sb.append("<a href=\"" + sSite + "/search/si/" + (iPage + 1) + "/" + sParts[4] + "/" + sParts[5] + "\">Next</a>\n");
		}
		else if (sParts.length == 3 && sPath.startsWith("/bus/") && sParts[2].matches("[0-9]+") && Integer.parseInt(sParts[2]) < m_listings.size())
		{
			String[] l = m_listings.get(Integer.parseInt(sParts[2]));
			sb.append("<h1>" + html(l[0]) + "</h1>\n<p>" + html(l[1]) + ", " + html(l[2]) + " " + l[3] + " " + l[4] + "</p>\n<ul>\n")
				.append("<li><span class=\"mlr__sub-text\">" + l[5] + "</span> <span class=\"mlr__label\">Phone</span></li>\n");
			if (!l[6].isEmpty())
				sb.append("<li><span class=\"mlr__sub-text\">" + l[6] + "</span> <span class=\"mlr__label\">Fax</span></li>\n");
			sb.append("</ul>\n");
			if (!l[7].isEmpty())
				sb.append("<p id=\"contact\"><a href=\"mailto:" + l[7] + "\">" + l[7] + "</a></p>\n");
		}
		else
		{
			_exchange.sendResponseHeaders(404, -1);
			_exchange.close();
			return;
		}

		byte[] page = sb.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
		_exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		_exchange.sendResponseHeaders(200, page.length);
		try (OutputStream os = _exchange.getResponseBody())
		{
			os.write(page);
		}
	}
}
