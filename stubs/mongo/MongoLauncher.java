// Stand-in for MongoDB, which can't be had here: an in-memory mongo-java-server that the local
// Parse Server stores its data in. Its data lives only as long as this process.
// Usage: java -cp '<jars>/*' MongoLauncher.java <host> <port>

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoLauncher {
    public static void main(String[] args) throws InterruptedException {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind(args[0], Integer.parseInt(args[1]));
        System.out.println("listening on " + args[0] + ":" + args[1]);
        Thread.currentThread().join();
    }
}
