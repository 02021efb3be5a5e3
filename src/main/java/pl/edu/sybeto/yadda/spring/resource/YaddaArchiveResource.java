/*
 * Exposes one part of an archive object as a Spring Resource, so Spring code can read it as a
 * stream. The constructor rejects null for any of its three arguments. getInputStream asks the
 * archive facade for the part content named by location and partTypeName on each call. A null
 * stream or a ServiceException from the facade becomes an IOException. location also serves as the
 * description, the file name and the source of the URL.
 */
package pl.edu.sybeto.yadda.spring.resource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.InvalidParameterException;

import org.springframework.core.io.AbstractResource;
import org.springframework.core.io.Resource;

import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service3.archive.IArchiveFacade2;

/**
* A Resource implementation for Yadda objects accessed through an 
* {@link IArchiveFacade2} part
*
*/
public class YaddaArchiveResource extends AbstractResource implements Resource {
	
	private String location;
	private IArchiveFacade2 archiveFacade;
        private String partTypeName;
	
	/**
	 * Create a new YaddaArchiveResource
	 * 
	 * @param location YaddaObjectID to a part content
	 * @param repo archive facade used to fetch the part content
         * @param partTypeName type of the part to fetch
	 */
	public YaddaArchiveResource(String location, IArchiveFacade2 repo, String partTypeName) {
		// The arguments are checked in order. A null one throws InvalidParameterException, which
		// is unchecked, so no resource with a null field can be built.
		if (location != null) {
			this.location = location;
		}

		else
			throw new InvalidParameterException("location cannot be null!");
		
		if (repo != null) {
			this.archiveFacade = repo;
		}
		else
			throw new InvalidParameterException("archiveFacade cannot be null!");
                
                if(partTypeName != null) {
                    this.partTypeName = partTypeName;
                }
                else {
                    throw new InvalidParameterException("partTypeName cannot be null!");
                }
	}

        @Override
	public String getDescription() {
		return this.location;
	}


	/**
	 * Returns the object id, not a real file name, the same value as getDescription.
	 */
	public String getFilename() {
		return this.location;
	}

        @Override
	public URL getURL() throws IOException {		
		// java.net.URL throws MalformedURLException, a subclass of IOException, when location does
		// not start with a protocol it knows.
		return new URL(this.location);		
	}


        @Override
	public InputStream getInputStream() throws IOException {
		
		try {
			// Returns a new stream from the facade on every call, so repeated reads fetch the
			// content again.
			InputStream result = this.archiveFacade.fetchPartContent(location, partTypeName);
			if (result == null) {
				throw new IOException("couldn't find yadda archive resource: " + location + ", with part: " + partTypeName + ", using archive service: " + this.archiveFacade.getArchiveId());
			}
			return result;
		} catch (ServiceException e) {
			// initCause keeps the ServiceException reachable from the IOException, because this
			// IOException constructor takes no cause.
			IOException ioExc = new IOException("cannot access resource: " + location);
			ioExc.initCause(e);
			throw ioExc;
		}
	}
}
