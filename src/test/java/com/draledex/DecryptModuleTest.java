/*
 * Makes an empty PDF with the qpdf command line tool, encrypts it, and drives ezPDFDecrypt with
 * the module folder under stubs/decrypt-module. The encrypted file checks as 0 and decrypts with
 * result 0, the decrypted copy then checks as 2, and a module folder that does not exist makes
 * checkPDF give -1.
 */
package com.draledex;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The outside decrypt module, here the stand-in in stubs/ that hands on to qpdf. */
public class DecryptModuleTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void run(String... cmd) throws Exception
	{
		assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
	}

	@Test
	public void theModuleChecksAndDecryptsAndAMissingModuleGivesMinusOne() throws Exception
	{
		String plain = new File(tmp.getRoot(), "plain.pdf").getPath();
		String encrypted = new File(tmp.getRoot(), "encrypted.pdf").getPath();
		String decrypted = new File(tmp.getRoot(), "decrypted.pdf").getPath();
		run("qpdf", "--empty", plain);
		// Empty user password, owner password owner, 256-bit key.
		run("qpdf", "--encrypt", "", "owner", "256", "--", plain, encrypted);
		ezPDFDecrypt module = new ezPDFDecrypt(new File("stubs/decrypt-module").getAbsolutePath());

		assertEquals(0, module.checkPDF(encrypted));
		assertEquals(0, module.decryptPDF(encrypted, decrypted));
		assertEquals(2, module.checkPDF(decrypted));
		assertEquals(-1, new ezPDFDecrypt(new File(tmp.getRoot(), "no-module").getPath()).checkPDF(encrypted));
	}
}
