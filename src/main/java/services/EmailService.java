/*
 * Builds and sends one HTML email through JavaMail: a MIME message with a TO entry for each
 * address, a multipart body whose HTML part comes first, and an optional file attachment, sent
 * with the static Transport. Failures are logged, not thrown, so a caller cannot tell whether the
 * mail went out.
 */
package services;

import dto.DtoEmailAddress;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailService {

    // SMTP server and sender come from JavaMail's own system properties: mail.smtp.host, mail.smtp.port, mail.from
    public static void SendMail(String body, String subject, DtoEmailAddress to, String attachmentFilePath, boolean isAttached) {
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
            // With no argument, the sender address is taken from the session properties.
            message.setFrom();
            for (String address : to.getTo()) {
                message.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
            }
            message.setSubject(subject);

            Multipart content = new MimeMultipart();
            MimeBodyPart bodyPart = new MimeBodyPart();
            bodyPart.setContent(body, "text/html; charset=utf-8");
            content.addBodyPart(bodyPart);
            // attachmentFilePath is read only when isAttached is true; an unreadable file raises
            // an exception, which is logged, and no mail is sent.
            if (isAttached) {
                MimeBodyPart attachment = new MimeBodyPart();
                attachment.attachFile(attachmentFilePath);
                content.addBodyPart(attachment);
            }
            message.setContent(content);
            Transport.send(message);
        } catch (MessagingException | IOException ex) {
            // The exception is logged at SEVERE with a null message and then swallowed, so the
            // method returns normally.
            Logger.getLogger(EmailService.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
