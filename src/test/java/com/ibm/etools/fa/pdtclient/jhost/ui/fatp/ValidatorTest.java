package com.ibm.etools.fa.pdtclient.jhost.ui.fatp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The dataset-name rules, and FARL giving no request for a name that breaks them.
 */
public class ValidatorTest {

	private static final String LONGEST = "ABCDEFGH.ABCDEFGH.ABCDEFGH.ABCDEFGH.ABCD.ABC"; // 44

	@Test
	public void dataSetNames() {
		for (String name : new String[] { "A", "DA.DCAT", "@#$.A-9", "$A1234-7.B", LONGEST })
			assertEquals(name, true, Validator.validateDataSetName(name));
		for (String name : new String[] { "", "da.dcat", "1A.B", "-A", "ABCDEFGHI", "A..B", "A.", ".A", "A B", LONGEST + "D", "A(B)" })
			assertEquals(name, false, Validator.validateDataSetName(name));
	}

	@Test
	public void dataSetNamesWithMember() {
		for (String name : new String[] { "DA.DCAT(F00001)", "A(@#$12345)", LONGEST + "(M)" })
			assertEquals(name, true, Validator.validateDataSetNameWithMember(name));
		for (String name : new String[] { "DA.DCAT", "DA.DCAT()", "DA.DCAT(f1)", "DA.DCAT(1F)", "DA.DCAT(F-1)", "DA.DCAT(F123456789)", "DA.DCAT(A,B)", "da(M)", LONGEST + "D(M)" })
			assertEquals(name, false, Validator.validateDataSetNameWithMember(name));
	}

	@Test
	public void dataSetNamesWithMemberList() {
		for (String name : new String[] { "DA.DCAT(F00001)", "DA.DCAT(F00001,F00002,$X)" })
			assertEquals(name, true, Validator.validateDataSetNameWithMemberList(name));
		for (String name : new String[] { "DA.DCAT", "DA.DCAT(A,)", "DA.DCAT(,A)", "DA.DCAT(A, B)", "DA.DCAT(A,1B)" })
			assertEquals(name, false, Validator.validateDataSetNameWithMemberList(name));
	}

	@Test
	public void farlGivesNoRequestForAnInvalidName() {
		assertNull(FARL.get_history_file(StandIn.uri("/da.dcat")));
		assertNull(FARL.get_report(StandIn.uri("/DA.DCAT")));
		assertNull(FARL.copy_fault_entry(StandIn.uri("/DA.DCAT(F1)"), StandIn.uri("/DA.DCAT(F2)")));
		assertNull(FARL.get_file(StandIn.uri("/DA.DCAT(F1)")));
		assertNull(FARL.start_CE(StandIn.uri("/DA.DCAT")));
	}
}
