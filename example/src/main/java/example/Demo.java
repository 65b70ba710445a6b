/*
 * Runs two separate demonstrations one after the other on the main thread. The first is an
 * RSA-keyed socket exchange between a NewServer and a NewClient on loopback. The second indexes
 * three title/body pairs with LuceneCommon and searches them. The server is started before the
 * client connects, and it is stopped only after the client closes.
 */
package example;

import baselib.searchengine.LuceneCommon;
import baselib.security.algorithm.Coder;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.UUID;

import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;

import socket.socketchannel.NewClient;
import socket.socketchannel.NewServer;
import socket.socketchannel.data.MsgFactory;
import socket.socketchannel.data.Packet;

/**
 * A caller of the non-web parts: an encrypted socket exchange on loopback, then a Lucene index
 * and search.
 */
public class Demo {
	public static void main(String[] args) throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		// Port 0 lets the OS pick a free port; the socket is closed right away so NewServer can
		// bind that port itself.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();

		// The server gets the Base64 public key and the client gets the Base64 private key of the
		// same pair.
		NewServer server = new NewServer(Coder.encryptBASE64(pair.getPublic().getEncoded()), "127.0.0.1", port);
		server.Start();
		NewClient client = new NewClient();
		client.init(Coder.encryptBASE64(pair.getPrivate().getEncoded()), "127.0.0.1", port);
		Packet packet = new Packet();
		packet.setUid(UUID.randomUUID().toString());
		packet.setCmd(MsgFactory.EnumCmd.Client_Close.toString());
		packet.setDataBytes("hello from the demo client".getBytes("utf-8"));
		client.Send(packet);
		// the client prints the server's answer when it arrives
		Thread.sleep(1000);
		client.Close();
		server.Stop();

		File dir = Files.createTempDirectory("baselib-demo-index").toFile();
		LuceneCommon lucene = new LuceneCommon(dir.getPath());
		String[][] items = { { "apple pie", "sweet dessert" }, { "apple juice", "cold drink" }, { "green tea", "hot drink" } };
		// Each pair of add calls fills one document's title and body, and Commit writes it, so the
		// loop indexes three documents.
		for (String[] item : items) {
			lucene.add("title", item[0]);
			lucene.add("body", item[1]);
			System.out.println("indexed " + lucene.Commit() + ": " + item[0]);
		}
		for (String query : new String[] { "apple", "drink" }) {
			// Each query is matched against both the title and body fields; only the title of each
			// hit is printed.
			TopDocs docs = lucene.Search(new String[] { "title", "body" }, query, "time");
			for (ScoreDoc doc : docs.scoreDocs) {
				System.out.println("search '" + query + "' hit: " + lucene.GetResultDoc(doc.doc).get("title"));
			}
		}
	}
}
