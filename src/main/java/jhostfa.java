/*
 * A command-line driver that connects to a Fault Analyzer host over jhost and sends three FATP
 * requests as one batch: trace on, then two history-file GETs. It prints each response body
 * through an overridden finalize_responses hook on the job.
 */
import com.ibm.etools.fa.pdtclient.jhost.ui.fatp.FARL;
import com.ibm.etools.fa.pdtclient.jhost.ui.fatp.FATP;
import com.ibm.etools.fa.pdtclient.jhost.ui.fatp.FATPJobJhost;
import com.ibm.etools.fa.pdtclient.jhost.ui.views.systems.model.FAHostJhost;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.PDHostJhost;
import com.ibm.pdtools.common.component.jhost.util.HowIsGoing;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

public class jhostfa {

	public static void main(String[] args) {

		System.out.println("jhost Start");
		String host="fahost.example";
		String port="7799";
		// Two or more arguments set the host and the port, and one argument sets only the host.
		// Any further arguments are ignored.
		if(args.length>=2) {
			host=args[0];
			port=args[1];
		} else if (args.length==1) {
			host=args[0];
		}
		System.out.println("host="+host);
		System.out.println("port="+port);

		// Integer.valueOf throws NumberFormatException for a port that is not numeric, and this
		// try block does not catch it.
		IPDHost pdhFA = new PDHostJhost(host,host, Integer.valueOf(port));
		FAHostJhost faHostJhost = new FAHostJhost();
		pdhFA.setAHostExtend(faHostJhost);
		try {

			IHowIsGoing how_is_going = new HowIsGoing();
			// The anonymous subclass replaces finalize_responses so that the received responses
			// are printed instead of handled further.
			FATPJobJhost cannedJob = new FATPJobJhost(pdhFA, new AuthDetails("TESTUSR2","userid","password"), how_is_going) {

				@Override
				protected void finalize_responses(IHowIsGoing _monitor) {
					System.out.println("FinalrespCalled");
					for (FATP[] f_list : this.responses) {
						for (FATP f : f_list) {
							System.out.println("Response body (length="
									+ f.get_body_length() + ")=");
							try {
								// The body is decoded as cp1047, the same charset FARL uses for
								// request bodies.
								System.out.println( new String(f.get_body(),FARL.CHARSET_ENGLISH));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
				}
			};

			// The array size must match the three requests filled below.
			FATP[] requests = new FATP[3];


			try {
				requests[0] = FARL.trace_on(new URI(FARL.getFATP_URI(host)));
				// get_history_file returns null when the path after the slash is not a valid
				// dataset name, and that null would then go into the batch.
				requests[1] = FARL.get_history_file(new URI(FARL.getFATP_URI(host) + "/DA.DCAT"));
				requests[2] = FARL.get_history_file(new URI(FARL.getFATP_URI(host) + "/TESTUSRN.DCAT"));

				// responses are printed by finalize_responses
				cannedJob.sendAndGetResponse(requests,
						new HowIsGoing());
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}

		} catch (CommunicationException | InterruptedException e) {
			e.printStackTrace();
		}
		System.out.println("jhost End");
	}
}
